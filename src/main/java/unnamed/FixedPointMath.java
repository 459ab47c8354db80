package unnamed;

/**
 * Static fixed-point helpers with 12 fractional bits, so a value v is held as v * 4096; 1.5 is
 * 6144.
 */
public abstract class FixedPointMath {
    /**
     * Number of fractional bits of fixed-point number (0 < frac < 32)
     */
    private static int fracBits = 0;
    /**
     * 2<sup>fracBits</sup> (ie: 1 << fracBits)
     */
    public static int scaleUnit;
    /**
     * 2<sup>fracBits</sup> - 1
     */
    private static int fracMask = 0;
    /**
     * Number of decimal places to store in decimal portion of number
     */
    private static int decimals;
    /**
     * 10<sup>decimals</sup>
     */
    private static int decimalScale;

    /**
     * Shifts the magnitude and restores the sign. Inputs beyond about ±524287 overflow, since
     * 524288 << 12 is 2^31.
     */
    public static int toFixed(final int value) {
        if (value < 0) {
            return -(-value << fracBits);
        }
        
        return (value << fracBits);
    }
    
    /**
     * Parses an optional '-', integer digits and up to four decimals; further digits are dropped,
     * not rounded. "1.5" gives 4096 + (5000 << 12) / 10000 = 6144. An empty string throws
     * StringIndexOutOfBoundsException, and "-" alone throws NumberFormatException.
     */
    public static int parseFixed(String str) {
    	boolean negative = false;
    	String remainder = null;
    	int offset, intPart, fracPart = 0;
    	
    	// check for a negation
    	if (str.charAt(0) == '-') {
    		// set the flag and strip the '-'
    		negative = true;
    		str = str.substring(1);
    	}
    	
    	if ((offset = str.indexOf('.')) < 0) {
    		// integer only
    		intPart = Integer.parseInt(str);
    	} else if (offset == 0) {
    		// '.##' is valid
    		intPart = 0;
    		remainder = str.substring(1);
    	} else if (offset == str.length() - 1) {
    		// '###.' is valid
    		intPart = Integer.parseInt(str.substring(0, offset));
    	} else {
    		// regular decimal value
    		intPart = Integer.parseInt(str.substring(0, offset));
    		remainder = str.substring(offset + 1);
    	}
    	
    	if (remainder != null) {
    		// remove more than the decimals allowed
    		if (remainder.length() > decimals) {
    			remainder = remainder.substring(0, decimals);
    		}
    		
    		// only deal if there is at least one digit
    		if (remainder.length() > 0) {
    			// parse the decimal digits
    			fracPart = Integer.parseInt(remainder);
    			
    			// scale the decimal value
    			offset = decimals - remainder.length();
    			// Pads the parsed digits to four places, so ".5" counts as 5000 ten-thousandths.
    			while (offset > 0) {
    				fracPart *= 10;
    				--offset;
    			}
    		}
    	}
    	
    	// assemble the int value
    	intPart = (intPart << fracBits) + ((fracPart << fracBits) / decimalScale);

    	// negate if necessary
    	if (negative) {
    		// The sign is applied after assembly, so "-1.5" gives -6144.
    		intPart = -intPart;
    	}
    	
    	return intPart;
    }
    
    /**
     * Truncates toward zero: -6144 (-1.5) gives -1.
     */
    public static int fixedToInt(final int value) {
        if (value < 0) {
            return -(-value >> fracBits);
        }
        
        return value >> fracBits;
    }
    
    /**
     * Always prints four decimals, truncated: 6144 gives "1.5000", since (2048 * 10000) >> 12 =
     * 5000.
     */
    public static String fixedToString(final int value) {
        int fPart;
        int intPart;
        StringBuffer fracStr;
        boolean negative = false;
        
        int work = value;
        
        if (work < 0) {
            negative = true;
            
            work = -work;
        }
        
        intPart = work >> fracBits;
        fPart = ((work & fracMask) * decimalScale) >> fracBits; // fraction portion
        
        fracStr = new StringBuffer(String.valueOf(fPart));
        
        // pad the decimal part appropriately using as many decimals as here
        for (int ii = decimals - fracStr.length(); ii > 0; --ii) {
            fracStr = new StringBuffer("0").append(fracStr);
        }
        
        if (negative && intPart != 0) {
            intPart = -intPart;
        }
        
        // A magnitude below one has no integer part to carry the sign, so the sign is written first.
        return new StringBuffer(negative && intPart == 0 ? "-" : "").append(intPart).append(".").append(fracStr.toString()).toString();
    }
    
    /**
     * Rounds a fixed-point value up to its ceiling, still in fixed-point, with negative support.
     *
     * @param value the fixed-point value
     * @return the ceil(value)
     */
    public static int ceilFixed(final int value) {
        boolean neg = false;
        
        int work = value;
        
        if (work < 0) {
            work = -work;
            
            neg = true;
        }
        
        // Clearing the fraction of the magnitude moves a negative value toward zero, which is its
        // ceiling: -6144 (-1.5) gives -4096, while 6144 gives 8192.
        if ((work & fracMask) == 0) {
            // exact value
            return neg ? -work : work;
        } else {
            // non-exact
            return neg ? -(work & ~fracMask) : ((work & ~fracMask) + scaleUnit);
        }
    }
    
    /**
     * Rounds toward zero for both signs: 6144 gives 4096 and -6144 gives -4096.
     */
    public static int truncateFixed(final int value) {
        if (value < 0) {
            return -(-value & ~fracMask);
        }
        
        return value & ~fracMask;
    }
    
    /**
     * Returns the fraction of the magnitude in ten-thousandths: both 6144 and -6144 give 5000.
     */
    public static int fracPart(final int value) {
        int work = value;
        
        if (work < 0) {
            work = -work;
        }
        
        // compute the fraction portion
        return (decimalScale * (work & fracMask)) >> fracBits;
    }
    
    /**
     * The product is formed in a long so it cannot overflow before the shift: 6144 * 8192 >> 12 =
     * 12288, i.e. 1.5 * 2 = 3. Results beyond int range are cut by the cast.
     */
    public static int multiplyFixed(final int a, final int b) {
        return (int)(((long)a * b) >> fracBits);
    }
    
    /**
     * A zero dividend gives 0 even when the divisor is 0. Otherwise a zero divisor saturates to
     * 0x7FFFFFFF or its negation.
     */
    public static int divideFixed(final int a, final int b) {
        int result;

        // handle specific cases
        if (a == 0) {
            return 0;
        }
        if (b == 0) {
            if (a < 0) {
                return 0x80000001;
            } else {
                return 0x7FFFFFFF;
            }
        }

        // positive/negative case
        boolean aneg = false;
        boolean bneg = false;

        int numA = a;
        int numB = b;
        
        if (numA < 0) {
            aneg = true;

            numA = -numA;
        }
        
        if (numB < 0) {
            bneg = true;

            numB = -numB;
        }

        // count the zeros from first bit
        int aShift = 0;
        int bShift = 0;

        // Shifts the dividend up until bit 30, the highest that stays positive, is its top bit.
        // Strips trailing zero bits from the divisor. Both keep precision in the integer division.
        while ((numA & (1 << (30 - aShift))) == 0) {
            ++aShift;
        }
        
        while ((numB & (1 << bShift)) == 0) {
            ++bShift;
        }

        // Example for 1.0 / 2.0: 4096 gives aShift 18 and 8192 gives bShift 13. So shiftAmt is 12
        // - 31 = -19, and (2^30 / 1) >> 19 = 2048, i.e. 0.5.
        int shiftAmt = fracBits - (aShift + bShift);

        // perform the division
        result = ((numA << aShift) / (numB >> bShift));

        // shift the result based on the fraction bit count
        if (shiftAmt > 0) {
            result = result << shiftAmt;
        } else {
            result = result >> -shiftAmt;
        }

        if ((aneg ^ bneg)) {
            result = -result;
        }

        return result;
    }

    private static int seed;
    
    private static final int[] constantsA = { 16342350, 356589659 };
    private static int[] shiftedA = new int[constantsA.length];
    private static final int[] constantsB = { -20110432, 79737141, 227756102, 1686557206 };
    private static int[] shiftedB = new int[constantsB.length];
    private static final int[] constantsC = { 1431655765, 858993459, 613566760, 477218077, 390489238, 328862160, 317788895 };
    private static int[] shiftedC = new int[constantsC.length];
    private static final int[] constantsD = { 357913941, -5965232, 142029, -3550, 88 };
    private static int[] shiftedD = new int[constantsD.length];
    
    static {
        // 12 fractional bits give scaleUnit 4096 and fracMask 4095.
        fracBits = 12;
        scaleUnit = 1 << fracBits;
        seed = 12867;
        
        // pre-calculate the shifted constants
        for (int ii = 0; ii < constantsA.length; ++ii) {
            shiftedA[ii] = constantsA[ii] >> 19;
        }

        for (int ii = 0; ii < constantsB.length; ++ii) {
            shiftedB[ii] = constantsB[ii] >> 18;
        }
        
        for (int ii = 0; ii < constantsC.length; ++ii) {
            shiftedC[ii] = constantsC[ii] >> 19;
        }
        
        for (int ii = 0; ii < constantsD.length; ++ii) {
            shiftedD[ii] = constantsD[ii] >> 19;
        }
        
        // create the mask
        fracMask = scaleUnit  - 1;
        
        // calculate the decimals
        decimals = 0;
        decimalScale = 1;
        
        // each place is one power of ten of the resolution
        int res = scaleUnit;
        
        // Counts the decimal digits of 4096 (4096, 409, 40, 4, 0), giving decimals 4 and
        // decimalScale 10000.
        while (res != 0) {
        	res /= 10;
        	decimalScale *= 10;
        	++decimals;
        }
    }

}
