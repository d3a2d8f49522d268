package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Posted when a loopj call was abandoned (the confirm dialog was refused) or answered with a
 * failing code. type is the request's string id, code the server's code (null when no answer came).
 */
public class CommonFailResultEvent implements Serializable {
    private Integer type;
    private Integer code;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
