package com.eltaria.found;

import java.io.Serializable;

/**
 * 天气信息, the answer of IMainApi.getWeatherInfo for the chosen city.
 */
public class WeatherBean implements Serializable {
    //城市
    private String city;
    //天气现象
    private String weather;
    //天气图标地址
    private String img;
    //实时温度
    private String temperature;
    //白天温度
    private String daytemp;
    //夜间温度
    private String nighttemp;
    //风向
    private String winddirection;
    //风力
    private String windpower;
    //湿度
    private String humidity;
    //卡片渐变色, two hex colors joined by "-", without "#"
    private String gradient;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDaytemp() {
        return daytemp;
    }

    public void setDaytemp(String daytemp) {
        this.daytemp = daytemp;
    }

    public String getNighttemp() {
        return nighttemp;
    }

    public void setNighttemp(String nighttemp) {
        this.nighttemp = nighttemp;
    }

    public String getWinddirection() {
        return winddirection;
    }

    public void setWinddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    public String getWindpower() {
        return windpower;
    }

    public void setWindpower(String windpower) {
        this.windpower = windpower;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getGradient() {
        return gradient;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }
}
