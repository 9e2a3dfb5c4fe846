/*
 * A linked GL program that draws a bitmap texture over the full viewport: the program id, the
 * location of its sampler uniform and of its two attributes, and the coordinate buffers fed to them.
 */
package app.blur;

import java.nio.FloatBuffer;

public final class GlProgram {
    public int program;
    /** Location of the uniform "tex_sampler". */
    public int samplerLocation;
    /** Location of the attribute "a_texcoord". */
    public int texCoordLocation;
    /** Location of the attribute "a_position". */
    public int positionLocation;
    /** Texture coordinates for a_texcoord. */
    public FloatBuffer texCoordBuffer;
    /** Vertex coordinates for a_position. */
    public FloatBuffer vertexBuffer;
}
