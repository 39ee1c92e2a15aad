/*
 * Holds one day's forecast, with high and low temperatures stored in both Celsius and Fahrenheit.
 * The getters return one scale according to a unit flag, and setUnit accepts only 0 or 1 for it.
 * The forecast is parcelled field by field, and WeatherData carries a list of these inside its own
 * parcel through CREATOR.
 */
package com.lanvafen.v8launcher.weather;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherForecast implements Parcelable {

  public String day;
  public String date;
  public String text;
  private int highTemperatureC;
  private int highTemperatureF;
  private int lowTemperatureC;
  private int lowTemperatureF;
  public int code;
  /**
   * Not written to the parcel and starts at 0, so a forecast read back from a parcel returns
   * Celsius until setUnit is called.
   */
  private transient int unit;

  public static final Creator CREATOR = new WeatherForecastCreator();

  public WeatherForecast() {
  }

  /**
   * Reads the same sequence that writeToParcel writes, with Celsius before Fahrenheit. This is the
   * reverse of WeatherData's order, so the two methods here must be changed together.
   */
  protected WeatherForecast(Parcel parcel) {
    this.day = parcel.readString();
    this.date = parcel.readString();
    this.text = parcel.readString();
    this.highTemperatureC = parcel.readInt();
    this.highTemperatureF = parcel.readInt();
    this.lowTemperatureC = parcel.readInt();
    this.lowTemperatureF = parcel.readInt();
    this.code = parcel.readInt();
  }

  /**
   * Returns the Celsius high for unit 0 and the Fahrenheit high for unit 1.
   */
  public int getHighTemperature() {
    switch (this.unit) {
      case 0:
        return this.highTemperatureC;
      case 1:
        return this.highTemperatureF;
      default:
        // Reached only if unit holds something other than 0 or 1, which setUnit does not allow.
        throw new IllegalStateException();
    }
  }

  public void setHighTemperatureC(int temperature) {
    this.highTemperatureC = temperature;
  }

  /**
   * Returns the Celsius low for unit 0 and the Fahrenheit low for unit 1.
   */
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

  public void setHighTemperatureF(int temperature) {
    this.highTemperatureF = temperature;
  }

  public void setLowTemperatureC(int temperature) {
    this.lowTemperatureC = temperature;
  }

  public void setLowTemperatureF(int temperature) {
    this.lowTemperatureF = temperature;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Rejects anything other than 0 or 1 with IllegalArgumentException and leaves the old unit
   * unchanged.
   */
  public void setUnit(int unit) {
    if (unit != 1 && unit != 0) {
      throw new IllegalArgumentException();
    } else {
      this.unit = unit;
    }
  }

  public String toString() {
    return "WeatherForecast{mUnit=" + this.unit + ", day=\'" + this.day + '\'' + ", date=\'" + this.date + '\'' + ", text=\'" + this.text + '\'' + ", mHighTemperatureC=" + this.highTemperatureC + ", mHighTemperatureF=" + this.highTemperatureF + ", mLowTemperatureC=" + this.lowTemperatureC + ", mLowTemperatureF=" + this.lowTemperatureF + ", code=" + this.code + '}';
  }

  /**
   * The layout that the Parcel constructor mirrors; unit is left out.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.day);
    parcel.writeString(this.date);
    parcel.writeString(this.text);
    parcel.writeInt(this.highTemperatureC);
    parcel.writeInt(this.highTemperatureF);
    parcel.writeInt(this.lowTemperatureC);
    parcel.writeInt(this.lowTemperatureF);
    parcel.writeInt(this.code);
  }
}
