/*
 * Maps each key to a pair of values, kept in two HashMaps that put and remove update together. The
 * first map decides key presence, size, emptiness and iteration order. get, entrySet and values
 * pair each of its values with the second map's value for the same key. Pairs are handed out as
 * new Values objects, so setValue1 or setValue2 on them does not change the map, while keySet
 * returns the first map's own key set.
 */
package info.repy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WMap<K,V1,V2> implements Map<K,WMap.Values<V1,V2>>{
	private Map<K,V1> map1;
	private Map<K,V2> map2;
	
	public WMap(){
		map1 = new HashMap<K,V1>();
		map2 = new HashMap<K,V2>();
	}

	@Override
	public void clear() {
		map1.clear();
		map2.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return map1.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		if(value instanceof WMap.Values == false)
			return false;
		@SuppressWarnings("unchecked")
		WMap.Values<V1,V2> v = (WMap.Values<V1, V2>) value;
		return containsValuesBase(v.getValue1(), v.getValue2());
	}
	public boolean containsValues(Values<V1, V2> value) {
		return containsValuesBase(value.getValue1(), value.getValue2());
	}	
	public boolean containsValues(V1 value1, V2 value2) {
		return containsValuesBase(value1, value2);
	}
	/**
	 * Linear scan over all keys, matching only when both values belong to the same key; value1
	 * must not be null, because equals is called on it.
	 */
	private boolean containsValuesBase(Object value1, Object value2) {
		for(Map.Entry<K,V1> entry : map1.entrySet()){
			if(value1.equals(entry.getValue()) && value2.equals(map2.get(entry.getKey())))
				return true;
		}
		return false;
	}
	public boolean containsValue1(V1 value1){
		return map1.containsValue(value1);
	}
	public boolean containsValue2(V2 value2) {
		return map2.containsValue(value2);
	}

	@Override
	public Set<Map.Entry<K, WMap.Values<V1,V2>>> entrySet() {
		Set<Map.Entry<K, WMap.Values<V1,V2>>> set = new HashSet<Map.Entry<K, WMap.Values<V1,V2>>>();
		for(K key : map1.keySet()){
			set.add(new Entry<K, WMap.Values<V1,V2>>(key, new Values<V1,V2>(map1.get(key), map2.get(key))));
		}
		return set;
	}

	@Override
	public Collection<WMap.Values<V1,V2>> values() {
		Collection<WMap.Values<V1,V2>> values = new ArrayList<WMap.Values<V1,V2>>();
		for(K key : map1.keySet()){
			values.add(new Values<V1,V2>(map1.get(key), map2.get(key)));
		}
		return values;
	}

	@Override
	public Values<V1,V2> get(Object key) {
		// Never returns null: for a missing key the result is a Values holding two nulls.
		return new Values<V1,V2>(map1.get(key),map2.get(key));
	}
	public V1 get1(K key){
		return map1.get(key);
	}
	public V2 get2(K key){
		return map2.get(key);
	}

	@Override
	public boolean isEmpty() {
		return map1.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return map1.keySet();
	}

	@Override
	public Values<V1,V2> put(K key, Values<V1,V2> value) {
		return put(key,value.getValue1(),value.getValue2());
	}
	public Values<V1,V2> put(K key, V1 value1, V2 value2){
		V1 v1 = map1.put(key, value1);
		V2 v2 = map2.put(key, value2);
		// Returns null only when neither map had a value for the key; otherwise it returns the old
		// pair, in which one side may be null.
		if(v1 == null && v2 == null)
			return null;
		else
			return new Values<V1,V2>(v1,v2);
	}

	@Override
	public void putAll(Map<? extends K, ? extends Values<V1,V2>> map) {
		for(Map.Entry<? extends K, ? extends Values<V1,V2>> entry : map.entrySet()){
			this.put(entry.getKey(), entry.getValue().getValue1(), entry.getValue().getValue2());
		}
	}

	@Override
	public Values<V1,V2> remove(Object key) {
		V1 v1 = map1.remove(key);
		V2 v2 = map2.remove(key);
		if(v1 == null && v2 == null)
			return null;
		return new Values<V1,V2>(v1,v2);
	}

	@Override
	public int size() {
		return map1.size();
	}
	
	public static class Values<V1,V2> {
		private V1 value1;
		private V2 value2;
		
		public Values(V1 value1,V2 value2) {
			this.value1 = value1;
			this.value2 = value2;
		}
		public V1 getValue1(){
			return value1;
		}
		public void setValue1(V1 value1){
			this.value1 = value1;
		}
		public V2 getValue2(){
			return value2;
		}
		public void setValue2(V2 value2){
			this.value2 = value2;
		}
		public int hashCode(){
			// Each hash is halved before adding, e.g. hashes 7 and 9 give 3 + 4 = 7; here and in
			// equals both values must be non-null.
			return value1.hashCode() / 2 + value2.hashCode() /2;
		}
		public boolean equals(Object o){
			if(o instanceof Values == false)
				return false;
			@SuppressWarnings("unchecked")
			Values<V1,V2> w = (Values<V1, V2>) o;
			return this.getValue1().equals(w.getValue1())
					&& this.getValue2().equals(w.getValue2());
		}
		public boolean equals(Values<V1,V2> w){
			return this.getValue1().equals(w.getValue1())
					&& this.getValue2().equals(w.getValue2());
		}
	}
	
	/**
	 * Plain mutable entry built by entrySet; setValue changes only this object, not the map.
	 */
	public static class Entry<K,V> implements Map.Entry<K,V> {
		private K key;
		private V value;
		
		public Entry(K key, V value) {
			this.key   = key;
			this.value = value;
		}

		public void setKey(K key){
			this.key = key;
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public V setValue(V object) {
			V temp = value;
			value = object;
			return temp;
		}
		
	}
}
