/*
 * Menu entry kinds; MenuClickListener maps each one to an action, and kinds it has no branch for
 * just close the menu.
 */
package com.lanvafen.v8launcher.widget;

public enum MenuItemType {
    AppDetail,
    ChangeName,
    UsingTime,
    WeatherForecast,
    SetAlarm,
    AddCalenderEvent,
    CalenderEventList,
    SendSms,
    SmsList,
    ContactRecord,
    SetDefaultLauncher,
    GooglePlay,
    Contact,
    SetDefaultApp,
    SetHideApp,
    FollowUs,
    RateUs,
    SetTheme,
    Feedback
}
