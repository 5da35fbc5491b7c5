package ralrazo.services;

/**
 * Tells the download engine whether a network is connected.
 */
public interface ConnectivityService {

	boolean isConnected();
}
