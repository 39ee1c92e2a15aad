/*
 * Plain data holder whose annotated public fields are filled from a JSON object by
 * VSCommonItemConverter and copied through parcels by the generated wrapper. Each FieldKey names
 * the JSON key or keys for a field and says how that field's text is converted.
 */
package com.lanvafen.v8launcher.vsdata;

import com.lanvafen.v8launcher.SpanSizeProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.parceler.Parcel;
import org.parceler.Transient;

@Parcel
public class VSCommonItem implements SpanSizeProvider {
	@Transient
	public int columnSpan = 1;
	
	@FieldKey(key="recommend_pictures", type=FieldKey.Type.Array)
	public String[] configurationPictures;
	@FieldKey(key="download_url")
	public String downloadUrl;
	@FieldKey(key="hot_tag", type=FieldKey.Type.Bool)
	public boolean isHotTag;
	@FieldKey(key="banner")
	public String bigPicture;
	/**
	 * Either JSON name fills this field, because the converter splits the key at commas.
	 */
	@FieldKey(key="name,title")
	public String title;
	@FieldKey(key="css", type=FieldKey.Type.Int)
	public int css;
	@FieldKey(key="jump_css", type=FieldKey.Type.Int)
	public int jump_css;
	@FieldKey(key="icon")
	public String icon;
	@FieldKey(key="size")
	public String size;
	@FieldKey(key="download_count")
	public String downloadCount;
	@FieldKey(key="detail_images", type=FieldKey.Type.Array)
	public String[] detailImages;
	@FieldKey(key="like")
	public String approvingCount;
	@FieldKey(key="theme_id")
	public String id;
	@FieldKey(key="package")
	public String packageName;
	@FieldKey(key="content,description")
	public String content;
	@FieldKey(key="web_url")
	public String webUrl;

	@Override
	public int getSpanSize() {
		// The grid span comes from columnSpan, which defaults to 1.
		return columnSpan;
	}
	
	/** Maps a field to one or more comma-separated JSON keys. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface FieldKey {
		/**
		 * The type decides conversion: the converter handles String, Bool, Int, Long and Float for
		 * scalars, and Array for JSON arrays; Double yields null, so a Double field is left
		 * unchanged.
		 */
		public String key() default "";
		public Type type() default Type.String;
		
		public static enum Type {
			Long,
			Int,
			Bool,
			String,
			Float,
			Double,
			Array
		}
	}
}
