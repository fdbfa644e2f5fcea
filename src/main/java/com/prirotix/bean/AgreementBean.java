/*
 * Plain data holder for a reply carrying an integer status and a nested message object whose only
 * field is the agreement text. It has getters and setters and no logic.
 */
package com.prirotix.bean;

/**
 * Reply of common/MBUser/GetManagement: {"success", "status", "msg": {"AgreementContent"}}.
 */
public class AgreementBean {
    private int status;
    private MsgBean msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        private String AgreementContent;

        public String getAgreementContent() {
            return AgreementContent;
        }

        public void setAgreementContent(String agreementContent) {
            AgreementContent = agreementContent;
        }
    }
}
