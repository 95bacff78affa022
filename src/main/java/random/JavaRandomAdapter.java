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
	    public int b(int bound) {
	        return javaRandom().nextInt(bound);
	    }
	
	    /**
		 * This method has to be implemented to return the [java.util.Random] instance associated with
		 * this object.
		 */
	    public abstract java.util.Random javaRandom();
	}
