package app.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BackoffPolicy {
    private long minDelay = 100;
    private long maxDelay = 10_000;
    private int multiplier = 2;
    private double jitter;

    private int attempts;

    public BackoffPolicy() {
    }

    /**
     * @return the next delay in milliseconds (will not exceed maxDelay or go below minDelay)
     */
    public long nextDelay() {
        // The delay is minDelay * multiplier^attempts, and attempts is incremented afterwards. The
        // defaults give 100, 200, 400 ms. BigInteger keeps large powers from overflowing long.
        BigInteger multiplied = BigInteger.valueOf(minDelay)
                .multiply(BigInteger.valueOf(multiplier).pow(attempts++));

        if (jitter != 0) { // apply a random jitter to the exponential multiplied value
            double jit = Math.random();
            // jitted is a random fraction of the delay, below jitter times the delay. With jitter
            // 0.5 and a delay of 400 it stays under 200.
            BigInteger jitted = BigDecimal.valueOf(jit)
                    .multiply(BigDecimal.valueOf(jitter))
                    .multiply(new BigDecimal(multiplied))
                    .toBigInteger();
            // if the jitter results in an even number then subtract, otherwise add
            multiplied = ((((int) (Math.floor(jit * 10))) & 1) == 0)
                    ? multiplied.subtract(jitted)
                    : multiplied.add(jitted);
        }

        // Clamp to [minDelay, maxDelay]. max is applied last, so minDelay wins if it is set above
        // maxDelay.
        return multiplied
                .min(BigInteger.valueOf(maxDelay))
                .max(BigInteger.valueOf(minDelay))
                .longValue();
    }

    public int getAttempts() {
        return attempts;
    }

    public void reset() {
        attempts = 0;
    }

    public BackoffPolicy setJitter(double jitter) {
        // The negated form also rejects NaN, because every comparison with NaN is false.
        if (!(jitter >= 0 && jitter < 1)) {
            throw new IllegalArgumentException("jitter must be between 0 and 1");
        }
        this.jitter = jitter;
        return this;
    }

    public BackoffPolicy setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
        return this;
    }

    public BackoffPolicy setMinDelay(long minDelay) {
        this.minDelay = minDelay;
        return this;
    }
}
