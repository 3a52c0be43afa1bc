package unnamed;

/** kotlin.Unit: INSTANCE is kotlin.Unit.INSTANCE (the name itself only serves as a type argument). */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
