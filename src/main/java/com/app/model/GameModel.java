package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A sport the app offers. The id tells the sport: 0 cricket, 1 kabaddi, 2 soccer, 3 basketball
 * (4 baseball, 5 handball and 6 hockey are only listed).
 */
public class GameModel extends AppBaseModel {

    long id;
    String name;
    String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isCricket() {
        // id defaults to 0, so a GameModel whose id was never set reads as cricket.
        return id == 0;
    }

    public boolean isKabaddi() {
        return id == 1;
    }

    public boolean isSoccer() {
        return id == 2;
    }

    public boolean isBasketball() {
        // Ids 4 to 6 match none of these checks.
        return id == 3;
    }
}
