// Stand-in for DanmakuFlameMaster's displayer (a modified copy, not served): only the type the app's danmaku bean names.
package master.flame.danmaku.danmaku.model;

/** The surface danmaku are laid out on; the stand-in has no renderer, so it declares nothing. */
public interface IDisplayer {
}
