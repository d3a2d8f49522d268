package com.solsarex.saas.entity;

/**
 * 协议: where the signed agreement / service contract can be viewed.
 */
public class AgreementData {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
