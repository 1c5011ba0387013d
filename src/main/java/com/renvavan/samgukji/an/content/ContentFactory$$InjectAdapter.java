/*
 * Builds ContentFactory through Dagger 1 and fills its seven injected fields. The linker first
 * calls attach, which looks up one binding per dependency by its key. getDependencies then reports
 * all of them as members-injection dependencies. get creates an instance with the no-argument
 * constructor and hands it to injectMembers, which copies each binding's value into the matching
 * field. attach must run before get or injectMembers, because the binding fields start out null.
 */
package com.renvavan.samgukji.an.content;

import com.renvavan.samgukji.an.folioview.controller.FolioViewUtils;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.pdf.PdfManager;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory>
        implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
    /**
     * Each field holds the binding that attach resolves for one dependency, and stays null until
     * the linker calls attach.
     */
    private Binding<RendererFactory> _rendererFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ActivityLifecycleService> _activityLifecycleService;

    public ContentFactory$$InjectAdapter() {
        // Passes the provide key, the members-injection key, true to mark the binding as a
        // singleton so one instance is shared, and the class that requires the bindings.
        super("com.renvavan.samgukji.an.content.ContentFactory", "members/com.renvavan.samgukji.an.content.ContentFactory", true, ContentFactory.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request names ContentFactory as the requester, so a missing binding is reported
        // against it. The cast is needed because requestBinding returns an untyped binding.
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding(
                "com.renvavan.samgukji.an.content.RendererFactory", ContentFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
                "com.renvavan.samgukji.an.folioview.controller.FolioViewUtils", ContentFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding(
                "com.renvavan.samgukji.an.image.BitmapFactory", ContentFactory.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding(
                "com.renvavan.samgukji.an.pdf.PdfManager", ContentFactory.class);
        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding(
                "com.renvavan.samgukji.an.folioview.model.FolioViewModel", ContentFactory.class);
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding(
                "com.renvavan.samgukji.an.signal.SignalFactory", ContentFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding(
                "com.renvavan.samgukji.an.utils.ActivityLifecycleService", ContentFactory.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven go into the members set and none into the get set, because the constructor
        // takes no arguments and every dependency arrives through a field.
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
    }

    @Override
    public ContentFactory get() {
        // Construction and injection are kept apart, so a caller that already holds an instance
        // can call injectMembers alone.
        ContentFactory result = new ContentFactory();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContentFactory object) {
        // Each value comes from the dependency's binding at the moment of injection, in the same
        // order the bindings were requested in attach.
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
    }
}
