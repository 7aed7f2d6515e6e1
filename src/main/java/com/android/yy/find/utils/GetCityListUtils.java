package com.android.yy.find.utils;

import com.android.yy.find.bean.City;
import com.android.yy.find.view.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one city JSON document into hot and all-city lists. Each getter appends to a list held by
 * this instance, so a second call on the same object adds the same cities again.
 */
public class GetCityListUtils {
	private CharacterParser characterParser;
	private String json;
	private JSONObject jo;
	/**
	 * Only these 23 letter keys are read from "allCities", in this order. A listed letter that is
	 * absent throws and ends the loop, keeping the cities read so far.
	 */
	private String[] pin = {"A","B","C","D","E","F","G","H","J","K","L","M","N","O","P","Q","R","S","T","W","X","Y","Z"};  
	private List<City> hotCities=new ArrayList<City>();
	private List<City> allCities=new ArrayList<City>();
	public GetCityListUtils(String json) {
		this.json = json;
		try {
			// If the text does not parse, jo and characterParser stay null, and the getters catch
			// only JSONException.
			this.jo = new JSONObject(json);
			characterParser = new CharacterParser();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public List<City> getHotCitiesList() {
		try{
			JSONArray ja1 = (JSONArray) jo.get("hotCities");
			for (int i = 0; i < ja1.length(); i++) {
				City c = new City();
				JSONObject jo1 = (JSONObject) ja1.get(i);
				c.setId(jo1.getString("id"));
				c.setName(jo1.getString("name"));
				c.setQuantity(jo1.getString("quantity"));
				c.setCitycode(jo1.getString("citycode"));
				// Hot cities get the fixed value "2" here rather than a spelling computed from the
				// name.
				c.setPinyi("2");
				hotCities.add(c);
			}
			} catch (JSONException e) {
		e.printStackTrace();
		}
		return hotCities;
	}
	public List<City> getAllCitiesList() {
		try{
			JSONObject jo2 = (JSONObject) jo.get("allCities");
			for (int i = 0; i < pin.length; i++) {
				JSONArray jo_ =  (JSONArray) jo2.get(pin[i]);
				for (int j = 0; j < jo_.length(); j++) {
					City c = new City();
					JSONObject jo1 = (JSONObject) jo_.get(j);
					c.setId(jo1.getString("id"));
					c.setName(jo1.getString("name"));
					c.setQuantity(jo1.getString("quantity"));
					c.setCitycode(jo1.getString("citycode"));
					String pinyin = characterParser.getSelling(jo1.getString("name"));
					c.setPinyi(pinyin);
					allCities.add(c);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allCities;
	}

}
