/*
 * Extends Random with a 128-bit xorshift generator whose state is the four ints x, y, z and w.
 * Seeding folds a long into an int, and a multiply-and-add recurrence expands that int into the
 * four state words. next then advances the state by one step per 32-bit output, and nextInt,
 * nextLong, nextBoolean and next(bits) all draw from it. nextBytes, nextDouble and nextGaussian
 * throw UnsupportedOperationException.
 */
package info.repy.util;

import java.util.Random;

public class Xor128Random extends Random {

	private static final long serialVersionUID = -3394039987528280194L;

	private int x = 123456789;
	private int y = 362436069;
	private int z = 521288629;
	private int w = 88675123;

	public Xor128Random() {
		super();
		setSeed(System.currentTimeMillis());
	}

	public Xor128Random(int seed) {
		super();
		setSeed( seed );
	}

	@Override
	public synchronized void setSeed(long seed) {
		// Folds the long into the int range: seed 5 or -5 gives temp 5 and then 5 - 0x80000000,
		// and seeds that differ by a multiple of 0x100000000 give the same state.
		long temp = seed % 0x100000000L;
		if(temp < 0)
			temp = -temp;
		setSeed((int) (temp - 0x80000000L));
	}
	private synchronized void setSeed(int seed) {
		int[] seeds = new int[4];
		for(int i=1; i<=4; i++){
			// Each state word is derived from the previous one by this recurrence, with the round
			// number i added.
			seed = ((seed ^ (seed >> 30)) * 0x6c078965) + i;
			seeds[i-1] = seed;
		}
		x = seeds[0];
		y = seeds[1];
		z = seeds[2];
		w = seeds[3];
	}

	protected synchronized int next() {
		int t = x;
		t = t ^ (t << 11);
		x = y;
		y = z;
		z = w;
		return w = ( w ^ (w>>>19) ) ^ ( t ^ (t>>>8) );
	}

	protected synchronized int next(int bits) {
		// Keeps the top bits of the 32-bit output; bits 1 gives just the sign bit as 0 or 1.
		return next() >>> 32-bits;
	}

	public int nextInt() {
		return next();
	}

	public int nextInt(int n) {
		if (n <= 0) throw new IllegalArgumentException("");
		long nlong = n;
		long base = 0x100000000L;
		//-0x80000000 - 0x7fffffff
		long result = next();
		//0 - 0xffffffff
		result += 0x80000000L;
		// Rejects outputs at or above the largest multiple of n not exceeding 2^32 so every
		// remainder is equally likely; for n = 3 the bound is 4294967295, so only 0xffffffff is
		// redrawn by the recursive call.
		if( result < ((base / nlong) * nlong)  ){
			result %= nlong;
			return (int)result;
		}
		return nextInt(n);
	}

	public boolean nextBoolean() {
		return next(1) == 1;
	}

	@Override
	public void nextBytes(byte[] bytes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double nextDouble() {
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized double nextGaussian() {
		throw new UnsupportedOperationException();
	}

	@Override
	public long nextLong() {
		// The first output forms the high half, and the mask stops the second from sign-extending
		// over it.
		return (((long) next()) << 32) | (next() & 0xffffffffL);
	}

}
