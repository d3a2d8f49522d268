/*
 * Response wrapper with a code, a message and a data block that holds a count and a list of
 * OperatorLog.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.bean.OperatorLog;

import java.util.List;

public class OperatorLogEntity {

    public OperatorData data;

    public int code;
    public String msg;

    public class OperatorData {

        public String count;

        public List<OperatorLog> data;

    }
}
