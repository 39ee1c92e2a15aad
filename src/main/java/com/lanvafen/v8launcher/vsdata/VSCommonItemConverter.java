/*
 * Builds VSCommonItem objects from JSON by reflection, optionally after Base64 decoding. parse
 * first collects the annotated fields of the class and its superclasses into a map keyed by each
 * JSON name. It then walks the object's keys: arrays go element by element into fields typed
 * Array, and other values are turned into text and converted by the annotation's type. Keys with
 * no matching field are ignored, and a failure on one key is printed and skipped, so the remaining
 * keys still load.
 */
package com.lanvafen.v8launcher.vsdata;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvafen.v8launcher.ObjectKeyMap;
import com.lanvafen.v8launcher.vsdata.VSCommonItem.FieldKey;
import com.lanvafen.v8launcher.vsdata.VSCommonItem.FieldKey.Type;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSCommonItemConverter {
	
	private static final String TAG = VSCommonItemConverter.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static VSCommonItem convertBase64ToItem(String dataBase64, Class clazz) {
		VSCommonItem item = null;
		
		if (!TextUtils.isEmpty(dataBase64)) {
			byte[] dataByte = Base64.decode(dataBase64.getBytes(), Base64.DEFAULT);
			String dataJSON = new String(dataByte);
			try {
				JSONObject obj = new JSONObject(dataJSON);
				item = parse(obj, clazz);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Converts one array element's text for primitive and String component types; other types give
	 * null, and a parse failure such as "x" for int is rethrown wrapped.
	 */
	public static Object convertComponentTypeToValue(Class<?> clazz, String valueStr) {
		Object obj = valueStr;
		
		try {
			if (clazz == String.class) {
				obj = valueStr;
			} else if (clazz == int.class) {
				obj = Integer.parseInt(valueStr);
			} else if (clazz == long.class) {
				obj = Long.parseLong(valueStr);
			} else if (clazz == boolean.class) {
				obj = Boolean.parseBoolean(valueStr);
			} else if (clazz == float.class) {
				obj = Float.parseFloat(valueStr);
			} else {
				obj = null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return obj;
	}
	
	/**
	 * Empty or null text, or a missing annotation, gives null, which parse treats as "leave the
	 * field unchanged"; conversion failures are rethrown naming the key and the value.
	 */
	public static Object convertStringToValue(FieldKey key, String valueStr) {
		Object obj = valueStr;
		if (TextUtils.isEmpty(valueStr)) {
			obj = null;
		} else {
			if (key != null) {
				try {
					Type type = key.type();
					switch (type) {
					case String:
						obj = valueStr;
						break;
						
					case Bool:
						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// "1" becomes false.
						obj = Boolean.parseBoolean(valueStr);
						break;
						
					case Int:
						// Integers may also arrive as decimal numbers.
						try {
							obj = Integer.parseInt(valueStr);
						} catch (Exception e) {
							// For example "3.7" fails parseInt, parses as 3.7f and is truncated to
							// 3.
							obj = (int) Float.parseFloat(valueStr);
						}
						break;
						
					case Long:
						// Decimal text is accepted here too, so "12.9" becomes 12.
						obj = (long) Float.parseFloat(valueStr);
						break;
						
					case Float:
						obj = Float.parseFloat(valueStr);
						break;
						
					// Double and Array land here and give null.
					default:
						obj = null;
						break;
					}
				} catch (Exception e) {
					throw new RuntimeException(key.key() + ", value: " + valueStr + " couldn't be converted!");
				}
			} else {
				obj = null;
			}
		}
		
		return obj;
	}
	
	@SuppressWarnings("rawtypes")
	public static VSCommonItem parse(JSONObject jsonItem, Class itemClass) {
		VSCommonItem item = null;
		try {
			item = (VSCommonItem) itemClass.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		
		ObjectKeyMap<Field> fieldMap = new ObjectKeyMap<Field>();
		
		// Walking up from itemClass lets inherited annotated fields be found, visiting the
		// subclass first and then each superclass.
		Class clazz = itemClass;
		while (clazz != null) {
			putField(clazz, fieldMap);
			clazz = clazz.getSuperclass();
		}
		
		Iterator<String> keysIter = jsonItem.keys();
		while (keysIter.hasNext()) {
			String key = keysIter.next();
			
			try {
				Object entry = jsonItem.get(key);
				
				if (entry instanceof JSONArray) {
					JSONArray jsonArr = (JSONArray) entry;
					
					Field f = fieldMap.get(key);
					if (f != null) {
						FieldKey fieldKey = f.getAnnotation(FieldKey.class);
						// Only fields annotated as Array take JSON arrays; an array sent for any
						// other field is ignored.
						if (fieldKey.type() == Type.Array) {
							Class<?> fieldTypeClass = f.getType();
							Class<?> componentType = fieldTypeClass.getComponentType();
							Object fieldValues = Array.newInstance(componentType, jsonArr.length());
							
							for (int i = 0; i < jsonArr.length(); i++) {
								// Primitive and String elements are converted from their text; for
								// example ["a.png","b.png"] for a String[] field gives those two
								// strings.
								if (componentType.isPrimitive() || componentType == String.class) {
									Object obj = jsonArr.get(i);
									Object value = convertComponentTypeToValue(componentType, obj.toString());
									Array.set(fieldValues, i, value);
								} else {
									// Array elements of other types are parsed as nested items.
									JSONObject jsonObj = jsonArr.getJSONObject(i);
									// The element class must itself be a VSCommonItem type, since
									// parse casts its new instance to that class.
									VSCommonItem subItem = parse(jsonObj, componentType);
									Array.set(fieldValues, i, subItem);
								}
								
								f.set(item, fieldValues);
							}
						}
					}
				} else {
					Field f = fieldMap.get(key);
					if (f != null) {
						FieldKey entryAnnotation = f.getAnnotation(FieldKey.class);
						// Scalars arrive as text; a JSON null converts to null and leaves the field
						// unchanged.
						Object value = convertStringToValue(entryAnnotation, entry == JSONObject.NULL ? null : entry.toString());
						
						// Null comes from empty text, a JSON null or an unsupported type, so the
						// field keeps its default.
						if (value != null) {
							f.set(item, value);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Catching every exception per key means one bad value, such as a failed
				// conversion, skips only that field.
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	@SuppressWarnings("rawtypes")
	private static void putField(Class clazz, ObjectKeyMap<Field> fieldMap) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			FieldKey fieldKey = f.getAnnotation(FieldKey.class);
			if (fieldKey != null) {
				String key = fieldKey.key();
				// The check uses the whole key text before it is split.
				if (!fieldMap.containsKey(key)) {
					// A key may list several JSON names separated by commas.
					String[] keys = key.split(",");
					if (keys != null) {
						for (String k : keys) {
							fieldMap.put(k, f);
						}
					} else {
						fieldMap.put(key, f);
					}
				}
			}
		}
	}
}
