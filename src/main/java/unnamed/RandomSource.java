package unnamed;

import kotlin.random.Random;

/** kotlin.random.Random: RandomSource.Default is Random.Default. */
public final class RandomSource {
    public static final Random Default = Random.Default;

    private RandomSource() {
    }
}
