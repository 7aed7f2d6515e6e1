/*
 * Turns one city JSON document into City lists. The constructor parses the string once into jo,
 * and each getter then reads from it: "hotCities" is an array, and "allCities" is an object of
 * arrays keyed by the entries of letters. Each getter appends to its own list field without
 * clearing it, so a second call returns every city twice. If the string fails to parse, jo and
 * characterParser stay null and both getters throw NullPointerException, which is not caught here.
 */
package com.android.yy.find.utils;

import com.android.yy.find.bean.City;
import com.android.yy.find.view.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCityListUtils {
	private CharacterParser characterParser;
	private String json;
	private JSONObject jo;
	/**
	 * Keys read from allCities, in this order. get throws JSONException on a missing key, which
	 * ends the outer loop and returns only the cities gathered so far.
	 */
	private String[] letters = {"A","B","C","D","E","F","G","H","J","K","L","M","N","O","P","Q","R","S","T","W","X","Y","Z"};  
	private List<City> hotCities=new ArrayList<City>();
	private List<City> allCities=new ArrayList<City>();
	public GetCityListUtils(String json) {
		this.json = json;
		try {
			this.jo = new JSONObject(json);
			characterParser = new CharacterParser();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public List<City> getHotCitiesList() {
		try{
			JSONArray hotArray = (JSONArray) jo.get("hotCities");
			for (int i = 0; i < hotArray.length(); i++) {
				City c = new City();
				JSONObject cityJson = (JSONObject) hotArray.get(i);
				c.setId(cityJson.getString("id"));
				c.setName(cityJson.getString("name"));
				c.setQuantity(cityJson.getString("quantity"));
				c.setCitycode(cityJson.getString("citycode"));
				// Hot cities get the fixed value "2" here instead of a spelling from
				// CharacterParser.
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
			JSONObject allJson = (JSONObject) jo.get("allCities");
			for (int i = 0; i < letters.length; i++) {
				JSONArray letterArray =  (JSONArray) allJson.get(letters[i]);
				for (int j = 0; j < letterArray.length(); j++) {
					City c = new City();
					JSONObject cityJson = (JSONObject) letterArray.get(j);
					c.setId(cityJson.getString("id"));
					c.setName(cityJson.getString("name"));
					c.setQuantity(cityJson.getString("quantity"));
					c.setCitycode(cityJson.getString("citycode"));
					// The spelling is derived from the city name, so every city in allCities needs
					// a "name" string.
					String pinyin = characterParser.getSelling(cityJson.getString("name"));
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
