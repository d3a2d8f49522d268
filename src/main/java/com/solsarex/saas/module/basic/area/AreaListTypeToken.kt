/*
 * Subclass that gives Gson the full List<Area> element type to parse.
 */
package com.solsarex.saas.module.basic.area

import com.google.gson.reflect.TypeToken
import com.solsarex.saas.entity.area.Area

internal class AreaListTypeToken : TypeToken<List<Area>>()
