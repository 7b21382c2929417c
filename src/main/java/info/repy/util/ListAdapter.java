/*
 * Presents a List<B> as a List<E> by converting elements on the way in with convertBase and on the
 * way out with convert, both supplied by subclasses. Adds, removes, sets and iterator writes go
 * straight to the wrapped list, so the wrapper holds no elements of its own. Lookups such as
 * contains, indexOf and remove(Object) convert their argument to B and rely on B.equals, so they
 * find an element only when convertBase builds a value equal to the stored one. subList and
 * toArray return converted copies, not live views.
 */
package info.repy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ListAdapter<B, E> implements List<E> {

	private List<B> list;

	public ListAdapter(List<B> list) {
		this.list = list;
	}

	/**
	 * Maps an outer value to the stored type; used for every argument that is put into, or
	 * searched for in, the backing list.
	 */
	public abstract B convertBase(E object);

	public abstract E convert(B base);

	@Override
	public boolean add(E object) {
		return list.add(convertBase(object));
	}

	@Override
	public void add(int location, E object) {
		list.add(location, convertBase(object));
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		// Every element is converted into a temporary list before the backing list is touched, so
		// if convertBase throws partway nothing has been added.
		ArrayList<B> list2 = new ArrayList<B>(collection.size());
		for(E e : collection){
			list2.add(convertBase(e));
		}
		return list.addAll(list2);
	}

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		ArrayList<B> list2 = new ArrayList<B>(collection.size());
		for(E e : collection){
			list2.add(convertBase(e));
		}
		return list.addAll(location, list2);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public boolean contains(Object object) {
		// The cast to the type variable E is not checked at runtime, so an argument of another
		// type reaches convertBase as it is.
		return list.contains(convertBase((E)object));
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		ArrayList<B> list2 = new ArrayList<B>(collection.size());
		for(Object e : collection){
			list2.add(convertBase((E)e));
		}
		return list.containsAll(list2);
	}

	@Override
	public E get(int location) {
		return convert(list.get(location));
	}

	@Override
	public int indexOf(Object object) {
		return list.indexOf(convertBase((E)object));
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		return listIterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return list.lastIndexOf(convertBase((E)object));
	}

	@Override
	public ListIterator<E> listIterator() {
		return new ListIteratorAdapter(list.listIterator());
	}

	@Override
	public ListIterator<E> listIterator(int location) {
		return new ListIteratorAdapter(list.listIterator(location));
	}

	@Override
	public E remove(int location) {
		// Returns the removed stored element converted back to E.
		return convert(list.remove(location));
	}

	@Override
	public boolean remove(Object object) {
		return list.remove(convertBase((E)object));
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		ArrayList<B> list2 = new ArrayList<B>(collection.size());
		for(Object e : collection){
			list2.add(convertBase((E)e));
		}
		return list.removeAll(list2);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		ArrayList<B> list2 = new ArrayList<B>(collection.size());
		for(Object e : collection){
			list2.add(convertBase((E)e));
		}
		return list.retainAll(list2);
	}

	@Override
	public E set(int location, E object) {
		return convert(list.set(location, convertBase(object)));
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public List<E> subList(int start, int end) {
		// Converts the range into a new ArrayList, so edits to the result do not reach the backing
		// list, unlike List.subList.
		List<B> sublist = list.subList(start, end);
		ArrayList<E> list2 = new ArrayList<E>(sublist.size());
		for(B e : sublist){
			list2.add(convert(e));
		}
		return list2;
	}

	@Override
	public Object[] toArray() {
		ArrayList<E> list2 = new ArrayList<E>(list.size());
		for(B e : list){
			list2.add(convert(e));
		}
		return list2.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		// Builds a converted copy first, then lets ArrayList.toArray fill the given array or
		// allocate a larger one.
		ArrayList<E> list2 = new ArrayList<E>(list.size());
		for(B e : list){
			list2.add(convert(e));
		}
		return list2.toArray(array);
	}

	/**
	 * Wraps an iterator of the backing list and converts elements read by next and previous and
	 * elements written by add and set; remove and the index methods pass through unchanged.
	 */
	private class ListIteratorAdapter implements ListIterator<E> {

		private ListIterator<B> iterator;

		public ListIteratorAdapter(ListIterator<B> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public E next() {
			return convert(iterator.next());
		}

		@Override
		public void remove() {
			iterator.remove();
		}

		@Override
		public void add(E object) {
			iterator.add(convertBase(object));
		}

		@Override
		public boolean hasPrevious() {
			return iterator.hasPrevious();
		}

		@Override
		public int nextIndex() {
			return iterator.nextIndex();
		}

		@Override
		public E previous() {
			return convert(iterator.previous());
		}

		@Override
		public int previousIndex() {
			return iterator.previousIndex();
		}

		@Override
		public void set(E object) {
			iterator.set(convertBase(object));
		}

	}

}
