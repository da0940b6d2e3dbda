/*
 * Response wrapper of code, request id and message, with data holding the contract list as
 * BargainData entries.
 */
package com.evnotor.home.entity.contract;

import java.io.Serializable;
import java.util.List;

public class ContractEntity implements Serializable {

    public String code;
    public String reqId;
    public Data data;
    public String message;

    public class Data {

        public List<BargainData> contractList;
    }

}
