package shared;

/** The module side of {@link RemoteCreator}: the number of its one transaction, which creates the detector. */
public final class RemoteCreatorStub {
    public static final int TRANSACTION_CODE = 1;
}
