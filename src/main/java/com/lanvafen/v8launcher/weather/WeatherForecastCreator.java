/*
 * Parcelable.Creator for WeatherForecast: createFromParcel builds an instance through the
 * protected Parcel constructor, which this same package can reach, and newArray returns an array
 * of the requested size with every slot null.
 */
package com.lanvafen.v8launcher.weather;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherForecastCreator implements Parcelable.Creator<WeatherForecast> {
  public WeatherForecastCreator() {
  }

  public WeatherForecast createWeatherForecast(Parcel parcel) {
    return new WeatherForecast(parcel);
  }

  public WeatherForecast[] createWeatherForecastArray(int size) {
    return new WeatherForecast[size];
  }

  @Override
  public WeatherForecast createFromParcel(Parcel source) {
    return createWeatherForecast(source);
  }

  @Override
  public WeatherForecast[] newArray(int size) {
    return createWeatherForecastArray(size);
  }
}
