/*
 * Wraps a list of GameModel entries from the response, and separately builds fixed GameModel
 * entries for four games on demand. Those built entries never touch data; each call returns a new
 * object with a set id, name and image address.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameModel;

import java.util.List;

public class GamesResponseModel extends AppBaseResponseModel {

    List<GameModel> data;

    public List<GameModel> getData() {
        return data;
    }

    /**
     * Pairs id 1 with the name "Kabbadi" and a fixed thumbnail image; callers get a fresh instance
     * each time, so edits to it never affect later calls.
     */
    public GameModel getKabbadiGame() {
        GameModel gameModel = new GameModel();
        gameModel.setId(1L);
        gameModel.setName("Kabbadi");
        gameModel.setImage("https://cdn.example/game/thumbnail/kabbadi-icon1.png");
        return gameModel;
    }

    public GameModel getBaseBallGame() {
        GameModel gameModel = new GameModel();
        gameModel.setId(4L);
        gameModel.setName("BaseBall");
        gameModel.setImage("https://cdn.example/game/thumbnail/Baseball-icon.png");
        return gameModel;
    }

    public GameModel getHandBallGame() {
        GameModel gameModel = new GameModel();
        gameModel.setId(5L);
        gameModel.setName("HandBall");
        gameModel.setImage("https://cdn.example/game/thumbnail/handball-icon.png");
        return gameModel;
    }

    public GameModel getHockeyGame() {
        GameModel gameModel = new GameModel();
        gameModel.setId(6L);
        gameModel.setName("Hockey");
        gameModel.setImage("https://cdn.example/game/thumbnail/hockey-icon1.png");
        return gameModel;
    }
}
