/*
 * Base column set, inheriting BaseColumns' _id and _count names unchanged.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.provider.BaseColumns;

interface LauncherColumns extends BaseColumns {
}
