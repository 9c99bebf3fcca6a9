/*
 * Wraps the exchange response; getData().getExchangeRecordId() gives the new record's id, and data
 * is null when the response has no data object.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * redEnvelope/exchange: the record of a successful exchange.
 */
public class ExchangeData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String exchangeRecordId;

        public String getExchangeRecordId() {
            return exchangeRecordId;
        }
    }
}
