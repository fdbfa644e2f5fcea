/*
 * Parses the bundled areas.json once into Areas and answers lookups on it: all provinces, the
 * cities of a named province, and the areas of a named city inside a named province. getInstance
 * lazily creates one shared instance, and the raw entity lists are cast unchecked to List<T>.
 */
package com.prirotix.utils;

import com.prirotix.bean.Areas;
import com.prirotix.bean.BaseAreas;
import com.prirotix.tools.ToolsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class AreasLab<T extends BaseAreas> {
	public static AreasLab areaLab;
	private Areas areas;

	public static AreasLab getInstance() {
		if (areaLab == null) {
			areaLab = new AreasLab();
		}
		return areaLab;
	}

	public Areas getAreas() {
		if (areas == null) {
			init();
		}
		return areas;
	}

	public AreasLab() {
		init();
	}

	private void init() {
		areas = ToolsHelper.parseJson(getAssetsFile(), Areas.class);
	}

	public List<T> getAllProvince() {
		return (List<T>) (List) areas.getJson();
	}

	private String getAssetsFile() {
		// Reads the resource as UTF-8 and joins its lines without separators, which keeps JSON
		// content intact. An I/O error is printed, and whatever was read so far is returned.
		InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/" + "areas.json");

		StringBuffer sb = new StringBuffer();
		// The reader, and with it the stream, is closed when reading ends, also on an error.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			String content = "";
			while ((content = reader.readLine()) != null) {
				sb.append(content);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Matches province names case-insensitively and returns the first match's sub-areas, or null
	 * when none match. provinceName must be non-null, because equalsIgnoreCase is called on it.
	 */
	public List<T> getAllCityByProvinceName(String provinceName) {
		List<T> allArea = null;
		for (Areas.JsonEntity entity : areas.getJson()) {
			if (provinceName.equalsIgnoreCase(entity.getName())) {
				allArea = (List<T>) (List) entity.getSubarea();
				break;
			}
		}

		return allArea;
	}

	public List<T> getAllAreaByNames(String provinceName, String cityName) {
		List<T> allArea = null;
		for (Areas.JsonEntity entity : areas.getJson()) {
			if (provinceName.equalsIgnoreCase(entity.getName())) {
				for (Areas.JsonEntity.SubareaEntity sub : entity.getSubarea()) {
					if (cityName.equalsIgnoreCase(sub.getName())) {
						allArea = (List<T>) (List) sub.getSubarea();
						return allArea;
					}
				}
			}
		}

		return allArea;
	}
}
