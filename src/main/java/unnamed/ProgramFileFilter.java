/*
 * Accepts the project main file of a loose project: a plain file whose name ends in ".prj".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class ProgramFileFilter implements FileFilter
{
    @Override
    public boolean accept(File pathname)
    {
        return pathname.isFile() && pathname.getName().toLowerCase().endsWith(".prj");
    }
}
