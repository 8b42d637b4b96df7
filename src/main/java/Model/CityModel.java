package Model;

/**
 * One row of the city list: a province (type "1") or "City, Province" (other types).
 */
public class CityModel {

    private String city;
    private String type;

    public CityModel(String city, String type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }
}
