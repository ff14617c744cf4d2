/*
 * Looks up place names in location data read from the file "city", whose JSON holds a "countries"
 * array. readProvinceData keeps the first country in the static mCountry. getProvince, getCity and
 * getProvincePosition search only that cached country, so they return "" or -1 until
 * readProvinceData has stored one. getCountry and getCountryList reread and reparse the file on
 * every call instead of using the cache. All lookups match on getUid and fall back to "" when
 * nothing matches.
 */
package com.chat.zeda.model;

import com.chat.zeda.entity.City;
import com.chat.zeda.entity.Countries;
import com.chat.zeda.entity.LocationBase;
import com.chat.zeda.entity.Province;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager {
    /**
     * Created eagerly, so getInstance normally returns this object. mCountry is static and shared
     * by every caller.
     */
    private static LocationManager Instane = new LocationManager();

    private static Countries mCountry;

    public static LocationManager getInstance() {
        if (Instane == null) {
            Instane = new LocationManager();
        }
        return Instane;
    }

    /**
     * First finds the province's list position, then scans that province's cities for cityId. Any
     * exception, such as a null city list, is printed and the method returns "".
     */
    public String getCity(int provinceId, int cityId) {
        try {
            if (mCountry != null) {
                List<Province> provinces = mCountry.getProvinces();
                int index = getProvincePosition(provinceId);
                if (index == -1) {
                    return "";
                }
                List<City> cities = provinces.get(index).getCities();
                for (LocationBase city : cities) {
                    if (city.getUid() == cityId) {
                        return city.getName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the whole file on each call and compares country uids. A JSONException is printed and
     * gives "".
     */
    public String getCountry(int uid) {
        String json = FileUtils.readFile("city");
        if (json.equals("")) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String countries = jsonObject.getString("countries");
            List<Countries> countryList = JsonUtils.fromJson2(countries, new TypeToken<List<Countries>>() {
            }.getType());

            if (countryList != null && countryList.size() > 0) {
                for (LocationBase country : countryList) {
                    if (country.getUid() == uid) {
                        return country.getName();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<Countries> getCountryList() {
        String json = FileUtils.readFile("city");

        // An empty file gives null rather than an empty list, as do an empty "countries" array and
        // a JSONException. Callers must check for null.
        if(json.equals("")){
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String countries = jsonObject.getString("countries");

            List<Countries> countryList = JsonUtils.fromJson2(countries, new TypeToken<List<Countries>>() {}.getType());

            if (null != countryList && countryList.size() > 0) {
                return countryList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Searches only the cached first country, so it gives "" before readProvinceData has
     * succeeded.
     */
    public String getProvince(int uid) {


        try {
            if (mCountry != null) {
                List<Province> provinces = mCountry.getProvinces();
                if (provinces == null || provinces.size() <= 0) {
                    return "";
                }
                for (LocationBase province : provinces) {
                    if (province.getUid() == uid) {
                        return province.getName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Keeps only the first country of the array, and a later call replaces it. An empty file or a
     * parse error leaves the previous value in place.
     */
    public void readProvinceData() {
        String json = FileUtils.readFile("city");
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String countries = jsonObject.getString("countries");

            List<Countries> countryList = JsonUtils.fromJson2(countries, new TypeToken<List<Countries>>() {
            }.getType());

            if (countryList != null && countryList.size() > 0) {
                mCountry = countryList.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the zero-based list position, not the uid. For provinces with uids 10, 20 and 30, id
     * 20 gives 1 and id 40 gives -1.
     */
    public int getProvincePosition(int id) {
        if (mCountry == null || mCountry.getProvinces() == null) {
            return -1;
        }
        List<Province> provinces = mCountry.getProvinces();
        if (provinces == null || provinces.size() <= 0) {
            return -1;
        }
        int index = -1;
        for (LocationBase province : provinces) {
            index++;
            if (province.getUid() == id) {
                return index;
            }
        }
        return -1;
    }
}
