/*
 * Shows one city's weather page. newInstance stores the WeatherData in the arguments and onCreate
 * reads it back. onViewCreated then binds the views, builds five forecast columns and draws
 * through updateViews, which calls refreshContent, which calls updateForecast. refreshContent
 * rereads the temperature unit preference each time, so calling it again redraws the temperatures
 * in a newly chosen unit; updateWeather swaps in fresh data only for the same city and country.
 */
package com.lanvafen.v8launcher.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.weather.WeatherData;
import com.lanvafen.v8launcher.weather.WeatherForecast;

import java.util.List;

public class WeatherDetailFragment extends Fragment {

	public WeatherDetailFragment() {
		unavailableText = "N/A";
	}

	/**
	 * Maps a bearing in degrees to one of eight 45-degree sectors centred on the compass points,
	 * with edges on whole degrees: 22 gives North, 23 Northeast, 337 Northwest and 338 North
	 * again. Values below 0 or from 360 up give Unknown.
	 */
	private String getWindDirection(int i) {
		if (i >= 0 && i < 23 || i > 337 && i < 360)
			return "North";
		if (i > 22 && i < 68)
			return "Northeast";
		if (i > 67 && i < 113)
			return "East";
		if (i > 112 && i < 158)
			return "Southeast";
		if (i > 157 && i < 203)
			return "South";
		if (i > 202 && i < 248)
			return "Southwest";
		if (i > 247 && i < 293)
			return "West";
		if (i > 292 && i < 338)
			return "Northwest";
		else
			return "Unknown";
	}

	private void bindViews(View view) {
		cityView = (TextView)view.findViewById(R.id.weather_city);
		descView = (TextView)view.findViewById(R.id.weather_condition);
		tempView = (TextView)view.findViewById(R.id.weather_temperature);
		unitView = (TextView)view.findViewById(R.id.weather_unit);
		dateView = (TextView)view.findViewById(R.id.weather_date);
		rangeView = (TextView)view.findViewById(R.id.weather_high_low);
		forecastContainer = (LinearLayout)view.findViewById(R.id.weather_forecast);
		summaryView = (TextView)view.findViewById(R.id.weather_summary);
		// Exactly five columns are made, and updateForecast fills at most that many, so a longer
		// forecast list is cut to its first five.
		for (int i = 0; i < 5; i++) {
			View view1 = createForecastView();
			forecastContainer.addView(view1);
		}

		// From API 23 on, the root loses its side padding and takes its bottom padding from a
		// dimension; the top padding is kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.weather_page_root);
			linearlayout.setPadding(0, linearlayout.getPaddingTop(), 0, (int)getResources().getDimension(R.dimen.weather_page_padding_bottom));
		}
	}

	/**
	 * Builds one forecast column: a vertical layout holding the day text, icon, high text and low
	 * text, in the order ForecastViewHolder expects. A width of 0 with weight 1 splits the
	 * container's width evenly among the columns.
	 */
	private View createForecastView() {
		LinearLayout linearlayout = new LinearLayout(getActivity());
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// INVISIBLE rather than GONE, so a column that is not filled still keeps its share of the
		// width.
		linearlayout.setVisibility(View.INVISIBLE);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparams.weight = 1.0F;
		int i = (int)getResources().getDimension(R.dimen.weather_forecast_margin);
		layoutparams.setMargins(0, i, 0, i);
		linearlayout.setLayoutParams(layoutparams);
		linearlayout.setGravity(Gravity.CENTER);
		TextView textview = new TextView(getActivity());
		// The low temperature below uses half-transparent white, alpha 0x80.
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		linearlayout.addView(textview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView imageview = new ImageView(getActivity());
		int j = (int)getResources().getDimension(R.dimen.weather_forecast_icon_size);
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(j, j);
		layoutparams1.setMargins(0, (int)getResources().getDimension(R.dimen.weather_forecast_icon_margin), 0, 0);
		linearlayout.addView(imageview, layoutparams1);
		TextView textview1 = new TextView(getActivity());
		textview1.setTextColor(Color.WHITE);
		textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		linearlayout.addView(textview1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textview2 = new TextView(getActivity());
		textview2.setTextColor(0x80ffffff);
		textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams2.topMargin = (int)getResources().getDimension(R.dimen.weather_forecast_low_margin);
		textview2.setLayoutParams(layoutparams2);
		linearlayout.addView(textview2);
		ForecastViewHolder forecastviewholder = new ForecastViewHolder(textview, imageview, textview1, textview2);
		// updateForecast finds the column's views through this tag and skips any column without
		// it.
		linearlayout.setTag(forecastviewholder);
		return linearlayout;
	}

	private void updateForecast() {
		List list = weather.forecastList;
		// Example: seven forecasts fill columns 0 to 4, while three forecasts fill columns 0 to 2.
		int i = Math.min(list.size(), forecastContainer.getChildCount());
		for (int j = 0; j < i; j++) {
			WeatherForecast weatherforecast = (WeatherForecast)list.get(j);
			// unit comes from the last refreshContent call and must be set before the temperature
			// getters are read.
			weatherforecast.setUnit(unit);
			View view = forecastContainer.getChildAt(j);
			Object obj = view.getTag();
			if (obj != null && (obj instanceof ForecastViewHolder)) {
				view.setVisibility(View.VISIBLE);
				ForecastViewHolder forecastviewholder = (ForecastViewHolder)obj;
				TextView textview = forecastviewholder.dayView;
				String s;
				// The first entry is labelled as today instead of by its day name.
				if (j == 0)
					s = getString(R.string.weather_today);
				else
					s = weatherforecast.day;
				textview.setText(s);
				int k = WeatherDetailActivity.getWeatherIcon(weatherforecast.code);
				// A code without an icon (a result of 0 or less) keeps whatever image the column
				// showed before.
				if (k > 0)
					forecastviewholder.iconView.setImageResource(k);
				forecastviewholder.highView.setText(String.valueOf(weatherforecast.getHighTemperature()));
				forecastviewholder.lowView.setText(String.valueOf(weatherforecast.getLowTemperature()));
			}
		}

	}

	private void updateViews() {
		if (weather != null) {
			// A page that opened without a city name takes the name from later data; if the name
			// is still empty it shows Unknown.
			if (cityUnknown)
				cityView.setText(TextUtils.isEmpty(weather.city) ? "Unknown" : weather.city);
			refreshContent();
			if (!TextUtils.isEmpty(weather.weatherInfo))
				descView.setText(weather.weatherInfo);
			// A zero or negative update time leaves the previous date text; otherwise the date is
			// shown as weekday and month-day.
			if (weather.updateTime > 0L) {
				CharSequence charsequence = DateFormat.format("E MM-dd", weather.updateTime);
				dateView.setText(charsequence);
			}
			String s;
			String s1;
			if (TextUtils.isEmpty(weather.sunrise))
				s = "Unknown";
			else
				s = weather.sunrise;
			if (TextUtils.isEmpty(weather.sunset))
				s1 = "Unknown";
			else
				s1 = weather.sunset;
			// When hasSameCurTemperature is true, the whole summary becomes the unavailable text,
			// matching the N/A temperature set in refreshContent. Otherwise an empty sunrise or
			// sunset falls back to Unknown.
			if (weather.hasSameCurTemperature())
				summaryView.setText(getString(R.string.weather_summary_unavailable));
			else
				summaryView.setText(getString(R.string.weather_summary, s, s1, Integer.valueOf(weather.humidity), getWindDirection(weather.windDirection), Integer.valueOf(weather.windSpeed), Integer.valueOf(weather.visibility)));
		}
	}

	/**
	 * Passes the data through the fragment arguments, which the framework keeps when it recreates
	 * the fragment. onCreate reads the data back from there, so a fragment made with the bare
	 * constructor has none to read.
	 */
	public static WeatherDetailFragment newInstance(WeatherData weatherdata) {
		WeatherDetailFragment weatherdetailfragment = new WeatherDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("tag_weather_info", weatherdata);
		weatherdetailfragment.setArguments(bundle);
		return weatherdetailfragment;
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		weather = (WeatherData)getArguments().getParcelable("tag_weather_info");
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.fragment_weather_detail, viewgroup, false);
	}

	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		bindViews(view);
		// cityUnknown must be set before updateViews, which reads it, and it is only set here.
		cityUnknown = TextUtils.isEmpty(weather.city);
		TextView textview = cityView;
		String s;
		if (cityUnknown)
			s = "Unknown";
		else
			s = weather.city;
		textview.setText(s);
		updateViews();
	}

	public void refreshContent() {
		if (weather != null) {
			// The unit preference defaults to 0 and is applied to the current data before any
			// temperature is read.
			unit = SharedPrefs.getInt(getContext(), "temperature_unit", 0);
			weather.setUnit(unit);
			int i;
			int j;
			if (weather.hasSameCurTemperature()) {
				tempView.setText("N/A");
				unitView.setVisibility(View.INVISIBLE);
			} else {
				String s = String.valueOf(weather.getCurTemperature());
				tempView.setText(s);
				unitView.setVisibility(View.VISIBLE);
			}
			i = weather.getHighTemperature();
			j = weather.getLowTemperature();
			// The range text changes only when both high and low are available; otherwise the
			// previous text stays.
			if (!weather.hasSameHighTemperature() && !weather.hasSameLowTemperature()) {
				String s1 = getString(R.string.weather_high_low, Integer.valueOf(i), Integer.valueOf(j));
				// Dim the low temperature at the end of the range text
				SpannableString spannablestring = new SpannableString(s1);
				String s2 = String.valueOf(j);
				int k = s2.length();
				int l = s1.length();
				// Example: if the formatted text were "25 / 18", the low value 18 has length 2, so
				// the span covers the last two characters. This dims the low value only when the
				// format string ends with it.
				spannablestring.setSpan(new ForegroundColorSpan(Color.argb(128, 255, 255, 255)), l - k, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				rangeView.setText(spannablestring);
			}
			// With no forecast entries, every column is hidden but keeps its width.
			if (weather != null && weather.forecastList != null && !weather.forecastList.isEmpty()) {
				updateForecast();
			} else {
				int i1 = 0;
				while (i1 < forecastContainer.getChildCount()) {
					forecastContainer.getChildAt(i1).setVisibility(View.INVISIBLE);
					i1++;
				}
			}
		}
	}

	public boolean updateWeather(WeatherData weatherdata) {
		boolean flag = false;
		// Returns false for null data or for a different city or country, so the pager adapter can
		// offer the same data to each page until one accepts it; TextUtils.equals treats two nulls
		// as equal.
		if (weatherdata != null)
			if (!TextUtils.equals(weatherdata.city, weather.city) || !TextUtils.equals(weatherdata.country, weather.country)) {
				flag = false;
			} else {
				weather = weatherdata;
				updateViews();
				flag = true;
			}
		return flag;
	}

	/**
	 * Package-visible so that WeatherPagerAdapter.getItemPosition can check whether this page's
	 * data is still listed.
	 */
	WeatherData weather;
	/**
	 * The unit read by the last refreshContent, reused for the forecast entries.
	 */
	private int unit;
	private TextView cityView;
	private TextView descView;
	private LinearLayout forecastContainer;
	private TextView rangeView;
	private TextView tempView;
	private TextView summaryView;
	private TextView unitView;
	private TextView dateView;
	/**
	 * True when the page opened without a city name.
	 */
	private boolean cityUnknown;
	private final String unavailableText;
}
