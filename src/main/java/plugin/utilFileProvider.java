/*
 * Empty FileProvider subclass that inherits all behaviour as its own provider class.
 */
package plugin;

import androidx.core.content.FileProvider;

public class utilFileProvider extends FileProvider {
}
