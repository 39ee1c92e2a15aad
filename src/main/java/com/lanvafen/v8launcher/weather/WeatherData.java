/*
 * Holds one location's current weather and a list of daily forecasts. Each temperature is kept in
 * both Celsius and Fahrenheit, and a unit flag set through setUnit picks which one the getters
 * return. The object is passed around as a Parcelable: writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Forecasts are written and read as WeatherForecast items. The unit flag is not part of the
 * parcel, so callers must set it again after reading.
 */
package com.lanvafen.v8launcher.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeatherData implements Parcelable {

  private int curTemperatureF;    // 华氏度代表当前温度
  private int curTemperatureC;    // 摄氏度代表当前温度
  public int code;
  public String weatherInfo;
  public int visibility;

  private int highTemperatureF;   // 华氏度代表最高温度
  private int highTemperatureC;   // 摄氏度代表最高温度
  private int lowTemperatureF;    // 华氏度代表最低温度
  private int lowTemperatureC;    // 摄氏度代表最低温度
  public int windDirection;
  public int windSpeed;
  public int humidity;
  public String sunrise;
  public String sunset;

  public String city;
  public String country;
  public long updateTime;
  /**
   * Written with writeTypedList and read back with WeatherForecast.CREATOR, so every element must
   * be a WeatherForecast for a parcel round trip to work.
   */
  public List forecastList = new ArrayList();

  /**
   * Starts at 0, so a new or unparcelled object reports Celsius until setUnit(1) is called;
   * writeToParcel never writes it.
   */
  private transient int unit;

  public static final Creator CREATOR = new WeatherDataCreator();

  public WeatherData() {}

  /**
   * Must read in exactly the order writeToParcel writes. A field added, removed or moved in one
   * method but not the other shifts every later read.
   */
  protected WeatherData(Parcel parcel) {
    this.curTemperatureF = parcel.readInt();
    this.curTemperatureC = parcel.readInt();
    this.code = parcel.readInt();
    this.weatherInfo = parcel.readString();
    this.visibility = parcel.readInt();
    this.highTemperatureF = parcel.readInt();
    this.highTemperatureC = parcel.readInt();
    this.lowTemperatureF = parcel.readInt();
    this.lowTemperatureC = parcel.readInt();
    this.windDirection = parcel.readInt();
    this.windSpeed = parcel.readInt();
    this.humidity = parcel.readInt();
    this.sunrise = parcel.readString();
    this.sunset = parcel.readString();
    this.city = parcel.readString();
    this.country = parcel.readString();
    this.updateTime = parcel.readLong();
    this.forecastList = parcel.createTypedArrayList(WeatherForecast.CREATOR);
  }

  public int getCurTemperature() {
    // setUnit only lets 0 or 1 into unit, and its starting value is 0, so the throw is reached
    // only if that guard changes.
    switch (this.unit) {
      case 0:
        return this.curTemperatureC;
      case 1:
        return this.curTemperatureF;
      default:
        throw new IllegalStateException();
    }
  }

  public void setCurTemperatureF(int temperature) {
    this.curTemperatureF = temperature;
  }

  public void setCurTemperatureC(int temperature) {
    this.curTemperatureC = temperature;
  }

  public int getHighTemperature() {
    switch (this.unit) {
      case 0:
        return this.highTemperatureC;
      case 1:
        return this.highTemperatureF;
      default:
        throw new IllegalStateException();
    }
  }

  public void setHighTemperatureF(int temperature) {
    this.highTemperatureF = temperature;
  }

  public void setHighTemperatureC(int temperature) {
    this.highTemperatureC = temperature;
  }

  public int getLowTemperature() {
    switch (this.unit) {
      case 0:
        return this.lowTemperatureC;
      case 1:
        return this.lowTemperatureF;
      default:
        throw new IllegalStateException();
    }
  }

  public void setLowTemperatureF(int temperature) {
    this.lowTemperatureF = temperature;
  }

  public void setLowTemperatureC(int temperature) {
    this.lowTemperatureC = temperature;
  }

  /**
   * Compares the raw Celsius and Fahrenheit fields whatever the unit is. Two fields still at their
   * starting value of 0 also compare equal.
   */
  public boolean hasSameCurTemperature() {
    return this.curTemperatureC == this.curTemperatureF;
  }

  public boolean hasSameHighTemperature() {
    return this.highTemperatureC == this.highTemperatureF;
  }

  public boolean hasSameLowTemperature() {
    return this.lowTemperatureC == this.lowTemperatureF;
  }

  /** 0: C 1: F */
  public void setUnit(int unit) {
    // Any value other than 0 or 1 throws, and the previous unit stays in place.
    if (unit != 1 && unit != 0) {
      throw new IllegalArgumentException();
    } else {
      this.unit = unit;
    }
  }

  /**
   * A null city or country counts as 0 before the XOR. For example, city "A" (hashCode 65) with a
   * null country gives 65, while equal city and country strings cancel to 0.
   */
  public int cityCountryHash() {
    int countryHash = 0;
    int cityHash;
    if(this.city != null) {
      cityHash = this.city.hashCode();
    } else {
      cityHash = 0;
    }

    if(this.country != null) {
      countryHash = this.country.hashCode();
    }

    return cityHash ^ countryHash;
  }

  public int describeContents() {
    return 0;
  }

  public String toString() {
    return "WeatherData{mCurTemperatureF=" + this.curTemperatureF + ", mCurTemperatureC=" + this.curTemperatureC + ", code=" + this.code + ", weatherInfo=\'" + this.weatherInfo + '\'' + ", visibility=" + this.visibility + ", mHighTemperatureF=" + this.highTemperatureF + ", mHighTemperatureC=" + this.highTemperatureC + ", mLowTemperatureF=" + this.lowTemperatureF + ", mLowTemperatureC=" + this.lowTemperatureC + ", windDirection=" + this.windDirection + ", windSpeed=" + this.windSpeed + ", humidity=" + this.humidity + ", sunrise=\'" + this.sunrise + '\'' + ", sunset=\'" + this.sunset + '\'' + ", city=\'" + this.city + '\'' + ", country=\'" + this.country + '\'' + ", updateTime=" + this.updateTime + ", forecastInfoList=" + this.forecastList + '}';
  }

  /**
   * This order is the parcel layout that the Parcel constructor mirrors field for field; unit is
   * not written.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.curTemperatureF);
    parcel.writeInt(this.curTemperatureC);
    parcel.writeInt(this.code);
    parcel.writeString(this.weatherInfo);
    parcel.writeInt(this.visibility);
    parcel.writeInt(this.highTemperatureF);
    parcel.writeInt(this.highTemperatureC);
    parcel.writeInt(this.lowTemperatureF);
    parcel.writeInt(this.lowTemperatureC);
    parcel.writeInt(this.windDirection);
    parcel.writeInt(this.windSpeed);
    parcel.writeInt(this.humidity);
    parcel.writeString(this.sunrise);
    parcel.writeString(this.sunset);
    parcel.writeString(this.city);
    parcel.writeString(this.country);
    parcel.writeLong(this.updateTime);
    parcel.writeTypedList(this.forecastList);
  }
}
