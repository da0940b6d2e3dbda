/*
 * Describes one contract for listing. It holds identifiers, the room, start and end dates as both
 * text and timestamps, the content link and signature, status codes and the listing's resource
 * number.
 */
package com.evnotor.home.entity.contract;

import java.io.Serializable;

public class BargainData implements Serializable {

    public String contractNo;
    public String orderNo;
    public String roomName;
    public long contractId;
    public long endDateTimeStamp;
    public String endDate;
    public int orderVersion;
    public long createDateTimeStamp;
    public String contentUrl;
    public String sign;
    public String contractName;
    public String contractNote;
    public String remark;

    public long startDateTimeStamp;
    public String startDate;
    public int status;
    public int orderStatus;//订单状态是否升级（看房源打开链接）
    public String resourceNo;//房源编号

    /**
     * What type means depends on the contract type, as the note that follows sets out.
     */
    public int type;
    /**
     * 合同类型  1：租客合同 2：房东合同 3：服务合同
     * contractType=1&type=房东合同状态，2房东未签名，3房东已签名(此时请调用合同详情接口溯源)，
     * 4租客未签名，5租客已签名， 6租客拒签，7已完成房东已确
     */


}
