/*
 * Reply model with apistate, Message and a nested CodeBean holding APPKey_Id and Type_Name. There
 * are no SerializedName annotations, so when read with Gson the JSON keys must equal these field
 * names, capitals and underscores included, and renaming a field would break that. Setters also
 * let instances be built by hand.
 */
package com.jalsator.cailing.entry;

public class TtsId {

    private String apistate;
    private String Message;
    private CodeBean Code;

    public String getApistate() {
        return apistate;
    }

    public void setApistate(String apistate) {
        this.apistate = apistate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public CodeBean getCode() {
        return Code;
    }

    public void setCode(CodeBean Code) {
        this.Code = Code;
    }

    public static class CodeBean {

        private String APPKey_Id;
        private String Type_Name;

        public String getType_Name() {
            return Type_Name;
        }

        public void setType_Name(String Type_Name) {
            this.Type_Name = Type_Name;
        }

        public String getAPPKey_Id() {
            return APPKey_Id;
        }

        public void setAPPKey_Id(String APPKey_Id) {
            this.APPKey_Id = APPKey_Id;
        }
    }
}
