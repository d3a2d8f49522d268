/*
 * Wraps a list of Country entries, each holding three strings, with getters and setters that store
 * and return the exact references they are given.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The countries (read from a bundled JSON file).
 */
public class CountryEvent implements Serializable {
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * Static and Serializable, so an entry can be created and serialized on its own without an
     * enclosing CountryEvent instance.
     */
    public static class Country implements Serializable {
        private String id;
        private String name;
        private String pinyin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
