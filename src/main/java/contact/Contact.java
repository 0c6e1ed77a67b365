package contact;

/**
 * One stored contact. The picture is kept as the Base64 text of a PNG and decoded where it is
 * drawn.
 */
public class Contact {

    //private variables
    private int id;
    private String fistname;
    private String telephone;
    private String picture;
    private boolean selected;

    // Empty constructor
    public Contact(){

    }
    // constructor
    public Contact(int id, String fistname, String telephone, String picture){
        this.id = id;
        this.fistname = fistname;
        this.telephone = telephone;
        this.picture = picture;	}

    // constructor
    public Contact(String fistname, String telephone, String picture, boolean selected){
        this.fistname = fistname;
        this.telephone = telephone;
        this.picture = picture;
        this.selected = selected;	}

    // getting ID
    public int getId(){
        return this.id;
    }

    // setting id
    public void setId(int id){
        this.id = id;
    }

    // getting first name
    public String getFistname(){
        return this.fistname;
    }

    // setting first name
    public void setFistname(String fistname){
        this.fistname = fistname;
    }

    // getting telephone
    public String getTelephone(){
        return this.telephone;
    }

    // setting telephone
    public void setTelephone(String telephone){
        this.telephone = telephone;
    }

    // getting picture
    public String getPicture(){
        return this.picture;
    }

    // setting picture
    public void setPicture(String picture){
        this.picture = picture;
    }

    // checked in a list
    public boolean isSelected(){
        return this.selected;
    }

    // setting checked
    public void setSelected(boolean selected){
        this.selected = selected;
    }

    // a tap on the row flips it
    public void toggleChecked(){
        this.selected = !this.selected;
    }

}
