/*
 * Two lists of CityInfoEntity, hot cities and the rest, returned together.
 */
package com.evnotor.home.entity.city;

import java.util.ArrayList;

public class CityListEntity {

    public ArrayList<CityInfoEntity> hotCityList;
    public ArrayList<CityInfoEntity> normalCityList;
}
