package message;

/**
 * One logged message of a phone number, as the MessageLog table holds it.
 */
public class MessageLogInformation {

    //private variables
    private int KEY_IDMessageLog;
    private String phNumber;
    private String messageType;
    private String messageDate;
    private String body;
    private String messageState;

    // Empty constructor
    public MessageLogInformation(){

    }

    // getting ID
    public int getKEY_IDMessageLog(){
        return this.KEY_IDMessageLog;
    }

    // setting id
    public void setKEY_IDMessageLog(int id){
        this.KEY_IDMessageLog = id;
    }

    // getting number
    public String getPhNumber(){
        return this.phNumber;
    }

    // setting number
    public void setPhNumber(String phNumber){
        this.phNumber = phNumber;
    }

    // getting type
    public String getMessageType(){
        return this.messageType;
    }

    // setting type
    public void setMessageType(String messageType){
        this.messageType = messageType;
    }

    // getting date
    public String getMessageDate(){
        return this.messageDate;
    }

    // setting date
    public void setMessageDate(String messageDate){
        this.messageDate = messageDate;
    }

    // getting body
    public String getBody(){
        return this.body;
    }

    // setting body
    public void setBody(String body){
        this.body = body;
    }

    // getting state
    public String getMessageState(){
        return this.messageState;
    }

    // setting state
    public void setMessageState(String messageState){
        this.messageState = messageState;
    }

}
