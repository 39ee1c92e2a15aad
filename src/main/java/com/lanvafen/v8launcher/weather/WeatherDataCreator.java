/*
 * Parcelable.Creator for WeatherData: createFromParcel passes the parcel to the protected
 * WeatherData constructor, which it can reach through the shared package, and newArray returns an
 * array of the given size with every slot null.
 */
package com.lanvafen.v8launcher.weather;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator<WeatherData> {
  public WeatherDataCreator() {
  }

  public WeatherData createWeatherData(Parcel parcel) {
    return new WeatherData(parcel);
  }

  public WeatherData[] createWeatherDataArray(int size) {
    return new WeatherData[size];
  }

  @Override
  public WeatherData createFromParcel(Parcel source) {
    return createWeatherData(source);
  }

  @Override
  public WeatherData[] newArray(int size) {
    return createWeatherDataArray(size);
  }
}
