package de.torvivex.inapp.errors;

public class InAppManagerNotAvailableError extends AbsError{
    /**
     * Fixed id 2, apart from PurchaseFailedError's 0 and SKUUnavailableError's 1.
     */
    private static int ID = 2;
    public InAppManagerNotAvailableError() {
        super(ID, "InAppManager not available.");
    }
}
