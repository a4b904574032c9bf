package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for HMS' ApkUpgradeInfo: marks an available update; it carries no data here. */
public class ApkUpgradeInfo implements Serializable {
}
