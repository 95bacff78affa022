package random;

import kotlin.random.Random;

/**
	 * Implementing this class allows you to convert a Java [java.util.Random] instance into a Kotlin
	 * one.
	 */
	public abstract class JavaRandomAdapter extends Random {
	
	    /**
	     * Routes the bounded-int primitive to the wrapped Java generator, so range checks on bound
	     * follow nextInt.
	     */
	    @Override
	    public int nextInt(int bound) {
	        return javaRandom().nextInt(bound);
	    }

	    /**
	     * The upper bitCount bits of the wrapped generator's next int; 0 when bitCount is 0.
	     */
	    @Override
	    public int nextBits(int bitCount) {
	        return (javaRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
	    }
	
	    /**
		 * This method has to be implemented to return the [java.util.Random] instance associated with
		 * this object.
		 */
	    public abstract java.util.Random javaRandom();
	}
