package com.solsarex.saas.entity.wallet;

import java.io.Serializable;

/**
 * Identity card recognised from a photo: the front gives name and num, the back the validity
 * dates as yyyyMMdd (end_date may be the literal "长期").
 */
public class IdCardInfo implements Serializable {
    private String name;
    private String num;
    private String start_date;
    private String end_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
