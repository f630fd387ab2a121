package com.peltemex.skymet.businessobjects;

/**
 * The weather summary of a station, passed to UIUpdaterService.showStation and used as the
 * progress type of AsyTaskGlobal. No caller reads a member of it.
 */
public class WeatherSummary {
}
