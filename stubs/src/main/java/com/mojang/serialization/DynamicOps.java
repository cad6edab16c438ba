// Stand-in for DataFixerUpper (a serialized-data format seen by codecs): written from the mod's calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);
    DataResult<String> getStringValue(T input);
    T createNumeric(Number value);
    DataResult<Number> getNumberValue(T input);
    T createBoolean(boolean value);
    DataResult<Boolean> getBooleanValue(T input);
    T createList(List<T> values);
    DataResult<List<T>> getList(T input);
    T createMap(Map<String, T> values);
    DataResult<Map<String, T>> getMap(T input);
}
