/*
 * Holds one logged position: an id, latitude and longitude kept as text, a time text and a
 * provider text. It has plain getters and setters and does no validation.
 */
package position;

public class Position {

    //private variables
    private int _id;
    /**
     * Kept as strings; LogPosition parses them with Double.parseDouble before drawing.
     */
    private String _latitude;
    private String _longtitude;
    /**
     * Time text that LogPosition uses as the marker title.
     */
    private String _temps;
    private String _provider;


    // Empty constructor
    public Position(){

    }
    // constructor
    public Position(int id, String latitude, String longtitude, String temps, String Provider){
        this._id = id;
        this._latitude = latitude;
        this._longtitude = longtitude;
        this._temps = temps;
        this._provider = Provider;		}

    // constructor
    public Position(String latitude, String longtitude, String temps, String Provider){
        // Leaves _id at 0 until setID is called.
        this._latitude = latitude;
        this._longtitude = longtitude;
        this._temps = temps;
        this._provider = Provider;	}

    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting latitude
    public String get_latitude(){
        return this._latitude;
    }

    // setting latitude
    public void set_latitude(String latitude){
        this._latitude = latitude;
    }

    // getting longitude
    public String get_longtitude(){
        return this._longtitude;
    }

    // setting longitude
    public void set_longtitude(String longtitude){
        this._longtitude = longtitude;
    }

    // getting time
    public String get_temps(){
        return this._temps;
    }

    // setting time
    public void set_temps(String temps){
        this._temps = temps;
    }

    // getting provider
    public String get_provider(){
        return this._provider;
    }

    // setting provider
    public void set_provider(String Provider){
        this._provider = Provider;
    }

}
