package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class V9200GroupRelevantBean implements Serializable {
    private List<DynamicDTO> dynamic;
    private List<GamesDTO> games;

    public List<DynamicDTO> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<DynamicDTO> dynamic) {
        this.dynamic = dynamic;
    }

    public List<GamesDTO> getGames() {
        return games;
    }

    public void setGames(List<GamesDTO> games) {
        this.games = games;
    }

    public static class DynamicDTO implements Serializable {
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class GamesDTO implements Serializable {
        private String title;
        private int gameType;
        private String url;
        private String gameId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }
    }
}
