package com.bravimex.kiosk.model.vo;

import java.util.Date;

/**
 * Folio values as a server or an operation describes them; null fields are left unchanged by
 * Folio.updateWith.
 */
public class FolioDescriptor {
    public String id;
    public String productId;
    public String magazineTitle;
    public String folioNumber;
    public Date date;
    public Boolean isFree;
    public String price;
    public String entitlementType;
    public String subscriberId;
    public String subscriberType;
    public Boolean isStage;
    public Integer installedVersion;
}
